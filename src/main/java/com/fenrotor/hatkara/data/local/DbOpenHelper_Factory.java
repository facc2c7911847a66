/*
 * Factory that builds a DbOpenHelper from the provided Context, then passes it through the members
 * injector before returning it.
 */
package com.fenrotor.hatkara.data.local;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DbOpenHelper_Factory implements Factory<DbOpenHelper> {

    private final MembersInjector<DbOpenHelper> membersInjector;
    private final Provider<Context> contextProvider;

    public DbOpenHelper_Factory(MembersInjector<DbOpenHelper> membersInjector,
        Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DbOpenHelper get() {
        // Construction comes first, then member injection on the new instance, and that same
        // instance is returned, a new one on each call.
        return MembersInjectors.injectMembers(membersInjector, new DbOpenHelper(contextProvider.get()));
    }

    public static Factory<DbOpenHelper> create(MembersInjector<DbOpenHelper> membersInjector,
        Provider<Context> contextProvider) {
        return new DbOpenHelper_Factory(membersInjector, contextProvider);
    }
}
