/*
 * Declares a Dagger module with no provider methods, so it adds no bindings.
 */
package de.elnonix.pocketliga.dagger.activity;

import dagger.Module;

@Module
public class EmptyModule {
}
