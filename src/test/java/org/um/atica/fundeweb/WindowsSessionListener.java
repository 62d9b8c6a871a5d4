package org.um.atica.fundeweb;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import windows.ArranqueWindows;

/**
 * Pone las pruebas bajo el stand-in de Windows antes de que ninguna clase lea Os.
 */
public class WindowsSessionListener implements LauncherSessionListener {

	@Override
	public void launcherSessionOpened(LauncherSession session) {
		try {
			ArranqueWindows.preparaWindows();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
