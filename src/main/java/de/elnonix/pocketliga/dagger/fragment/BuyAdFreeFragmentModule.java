/*
 * Dagger module with no bindings; installing it contributes nothing.
 */
package de.elnonix.pocketliga.dagger.fragment;

import dagger.Module;

@Module
public class BuyAdFreeFragmentModule {

}
