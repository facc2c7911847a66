/*
 * Factory that creates a new DatabaseHelper around the open helper from its provider on each
 * get(); the assertion on the provider runs only when assertions are enabled.
 */
package com.fenrotor.hatkara.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {

    private final Provider<DbOpenHelper> dbOpenHelperProvider;

    public DatabaseHelper_Factory(Provider<DbOpenHelper> dbOpenHelperProvider) {

        assert dbOpenHelperProvider != null;
        this.dbOpenHelperProvider = dbOpenHelperProvider;
    }

    @Override
    public DatabaseHelper get() {
        return new DatabaseHelper(dbOpenHelperProvider.get());
    }

    public static Factory<DatabaseHelper> create(Provider<DbOpenHelper> dbOpenHelperProvider) {
        return new DatabaseHelper_Factory(dbOpenHelperProvider);
    }
}
