package com.fenrotor.hatkara.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrotor.hatkara.ui.base.BaseRecyclerAdapter;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.hatkara.karaokeonline.R;

import java.util.Arrays;

/**
 * FAQ rows from the string arrays: the items are the questions, and the answer at the same index
 * goes under each.
 */
public class FaqAdapter extends BaseRecyclerAdapter<String, FaqAdapter.FaqViewHolder> {

    private String[] answers;

    /**
     * The entries are read when the list gets the adapter, since that is where a Context first
     * shows up.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Resources resources = recyclerView.getResources();
        answers = resources.getStringArray(R.array.faq_answers);
        setItems(Arrays.asList(resources.getStringArray(R.array.faq_questions)));
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        return new FaqViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        holder.tvQuestion.setText(getItem(position));
        holder.tvAnswer.setText(answers[position]);
    }

    static class FaqViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_question)
        TextView tvQuestion;
        @BindView(R.id.tv_answer)
        TextView tvAnswer;

        FaqViewHolder(View itemView, OnItemRecyclerClick onItemRecyclerClick) {
            super(itemView, onItemRecyclerClick);
        }
    }
}
