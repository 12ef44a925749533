/*
 * Declares a module that contributes no bindings of its own.
 */
package de.elnonix.pocketliga.dagger.service;

import dagger.Module;

@Module
public class MatchesWidgetServiceModule
{
}
