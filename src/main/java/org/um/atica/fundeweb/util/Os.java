package org.um.atica.fundeweb.util;

/**
 * Sistema operativo y arquitectura de la m&aacute;quina, le&iacute;dos de os.name y os.arch.
 */
public class Os {

	public static final String OS_NAME = System.getProperty("os.name");

	public static boolean isWindows() {
		return OS_NAME.startsWith("Windows");
	}

	public static boolean isWindowsXp() {
		return OS_NAME.equals("Windows XP");
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("Linux");
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("Mac");
	}

	public static boolean is64Bits() {
		return System.getProperty("os.arch").contains("64");
	}
}
