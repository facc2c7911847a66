// Replacement for the audio mixer (EpMedia's VideoHandle, not served): runs the system's
// "ffmpeg -y" with the command's space-separated arguments on a background thread and reports
// progress and the result on the main thread.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {

    /**
     * ffmpeg's status lines tell the output time written so far as "time=HH:MM:SS.ss".
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EpEditor() {
    }

    /**
     * duration is the output's expected length in microseconds, from which progress is figured;
     * with 0 no progress is reported.
     */
    public static void execCmd(String cmd, final long duration, final OnEditorListener listener) {
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        command.addAll(Arrays.asList(cmd.trim().split(" +")));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    // The output is read to the end in any case, so ffmpeg never blocks on a full
                    // pipe.
                    while ((line = reader.readLine()) != null) {
                        Matcher matcher = TIME.matcher(line);
                        if (duration > 0 && matcher.find()) {
                            double seconds = Integer.parseInt(matcher.group(1)) * 3600
                                    + Integer.parseInt(matcher.group(2)) * 60
                                    + Double.parseDouble(matcher.group(3));
                            final float progress = (float) Math.min(1.0, seconds * 1000000 / duration);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    success = false;
                }
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
