/*
 * File helpers used by the controllers and commands: recursive deletion, renaming, directory and
 * file creation, path matching, and zip extraction into a directory.
 */
package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FicherosUtil {

	private static Logger log = Logger.getLogger(FicherosUtil.class.getName());

	/**
	 * Indica si la ruta, con separadores '/' y precedida de '/', contiene el patr&oacute;n.
	 */
	public static boolean comparaRuta(String patron, String ruta) {
		// Example: pattern "/conf/" and path "a\conf\x" give "/a/conf/x", which contains the
		// pattern, so the result is true. The leading '/' lets a pattern also match the first
		// segment.
		return ('/' + ruta.replace('\\', '/')).contains(patron);
	}

	/**
	 * Borra un fichero o un directorio con todo su contenido, sin seguir los enlaces.
	 */
	public static boolean borrarFicheroDirectorio(File fichero) {
		// A symbolic link is removed as a link and its target is left alone. listFiles returns
		// null for plain files, so only directories recurse.
		File[] hijos = Files.isSymbolicLink(fichero.toPath()) ? null : fichero.listFiles();
		if (hijos != null) {
			for (File hijo : hijos) {
				borrarFicheroDirectorio(hijo);
			}
		}
		// Only this delete's outcome is returned; the children's results are not collected.
		return fichero.delete();
	}

	public static boolean renombrarFicheroDirectorio(File fichero, File nuevoFichero) {
		return fichero.renameTo(nuevoFichero);
	}

	public static boolean crearDirectorio(File directorio, boolean crearPadres) {
		return crearPadres ? directorio.mkdirs() : directorio.mkdir();
	}

	public static boolean crearFichero(File fichero, boolean crearPadres) {
		if (crearPadres) {
			fichero.getParentFile().mkdirs();
		}
		try {
			return fichero.createNewFile();
		} catch (IOException e) {
			log.severe("Error creando el fichero " + fichero.getAbsolutePath() + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Descomprime un zip en el directorio destino, sustituyendo los ficheros que ya existan.
	 */
	public static void descomprimir(File zip, File destino) throws IOException {
		try (ZipInputStream entrada = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry elemento = entrada.getNextEntry(); elemento != null; elemento = entrada.getNextEntry()) {
				// Each entry goes under destino at its stored path. Parent directories are created
				// because a file entry may come without its directory entries.
				File fichero = new File(destino, elemento.getName());
				if (elemento.isDirectory()) {
					fichero.mkdirs();
				} else {
					fichero.getParentFile().mkdirs();
					// Copying from the ZipInputStream reads only the current entry's bytes, so the
					// loop can move on to the next entry.
					Files.copy(entrada, fichero.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
