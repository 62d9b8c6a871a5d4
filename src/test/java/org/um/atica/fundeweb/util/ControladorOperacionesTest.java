/*
 * Tests ControladorOperaciones on a temporary installation folder. Each test writes files with
 * escribe, writes a commands.xml of delete, rename, replace-on-file or create-link operations with
 * operaciones, runs it and checks the files on disk. The cases cover ordering, module filtering,
 * replacing an existing folder with a link, and a malformed file.
 */
package org.um.atica.fundeweb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.um.atica.fundeweb.Pruebas;

class ControladorOperacionesTest {

	@TempDir
	Path instalacion;

	/**
	 * Creates the parent folders first, so nested paths can be written.
	 */
	private void escribe(String ruta, String contenido) throws IOException {
		Files.createDirectories(instalacion.resolve(ruta).getParent());
		Files.writeString(instalacion.resolve(ruta), contenido);
	}

	private String lee(String ruta) throws IOException {
		return Files.readString(instalacion.resolve(ruta));
	}

	private File operaciones(String comandos) throws IOException {
		Path fichero = instalacion.resolve("comandos.xml");
		// Wraps the fragments in a commands root; each call overwrites the same commands.xml.
		Files.writeString(fichero, "<commands>" + comandos + "</commands>");
		return fichero.toFile();
	}

	@Test
	void ejecutaTodasLasOperacionesEnOrden() throws IOException {
		escribe("eclipse/cache/a.txt", "a");
		escribe("eclipse/viejo.txt", "v");
		escribe("eclipse/eclipse.ini", "-Dhome=RUTA");
		escribe("eclipse/hecho.ini", "-Dhome=RUTA HECHO");
		escribe("workspace/a.txt", "A");
		// The replacement text #{fundeweb.prueba} is expanded from this system property, giving
		// /opt/fw.
		System.setProperty("fundeweb.prueba", "/opt/fw");
		// Trace: cache is deleted and recreated empty, and viejo.txt is deleted. a.txt is renamed
		// to b.txt and then to c.txt, and the after-renames delete of c.txt runs after both
		// renames even though it is listed before them. eclipse.ini becomes -Dhome=/opt/fw, while
		// hecho.ini is skipped because it already contains HECHO.
		File fichero = operaciones("<delete path='eclipse/cache' recreate='true'/><delete path='eclipse/viejo.txt'/>"
				+ "<delete path='workspace/c.txt' after-renames='true'/>"
				+ "<rename path='workspace/a.txt' new-path='workspace/b.txt'/><rename path='workspace/b.txt' new-path='workspace/c.txt'/>"
				+ "<replace-on-file file='eclipse/eclipse.ini' ignore-if-contains='HECHO'><search>RUTA</search><replace>#{fundeweb.prueba}</replace></replace-on-file>"
				+ "<replace-on-file file='eclipse/hecho.ini' ignore-if-contains='HECHO'><search>RUTA</search><replace>X</replace></replace-on-file>");

		ControladorOperaciones.ejecutaOperaciones(fichero, instalacion.toString());

		assertTrue(Files.isDirectory(instalacion.resolve("eclipse/cache")));
		assertEquals(0, instalacion.resolve("eclipse/cache").toFile().list().length);
		assertFalse(Files.exists(instalacion.resolve("eclipse/viejo.txt")));
		assertEquals("-Dhome=/opt/fw", lee("eclipse/eclipse.ini"));
		assertEquals("-Dhome=RUTA HECHO", lee("eclipse/hecho.ini"));
		assertFalse(Files.exists(instalacion.resolve("workspace/a.txt")));
		assertFalse(Files.exists(instalacion.resolve("workspace/c.txt")), "el borrado after-renames va tras los renombrados");
	}

	@Test
	void filtraLasOperacionesDeLosModulos() throws IOException {
		escribe("servidores/jboss/run.conf", "RUTA");
		escribe("servidores/dominios/fundeweb.xml", "RUTA");
		escribe("eclipse/eclipse.ini", "RUTA");
		String reemplazo = "<replace-on-file file='%s'><search>RUTA</search><replace>OK</replace></replace-on-file>";
		// Three identical replacements, on files in servidores/jboss, servidores/dominios and
		// eclipse.
		File fichero = operaciones(String.format(reemplazo, "servidores/jboss/run.conf") + String.format(reemplazo, "servidores/dominios/fundeweb.xml")
				+ String.format(reemplazo, "eclipse/eclipse.ini"));

		// Only operations for the listed module run, and servidores/dominios is left out, so only
		// run.conf becomes OK and the other two keep RUTA.
		ControladorOperaciones.ejecutaOperaciones(List.of("servidores"), fichero, instalacion.toString());

		assertEquals("OK", lee("servidores/jboss/run.conf"));
		assertEquals("RUTA", lee("servidores/dominios/fundeweb.xml"));
		assertEquals("RUTA", lee("eclipse/eclipse.ini"));
	}

	@Test
	void creaElEnlaceSimbolicoSustituyendoLoQueHabia() throws IOException {
		escribe("java/jdk1.8/bin/java.exe", "java");
		// A real folder already sits at the link path, and the operation has to replace it with
		// the link.
		escribe("eclipse/jre/antiguo.txt", "antiguo");

		ControladorOperaciones.ejecutaOperaciones(operaciones("<create-link source-path='eclipse/jre' target-path='java/jdk1.8'/>"), instalacion.toString());

		assertTrue(Files.isSymbolicLink(instalacion.resolve("eclipse/jre")));
		// The link points to the absolute JDK path, and a read through it reaches the JDK's file.
		assertEquals(instalacion.resolve("java/jdk1.8"), Files.readSymbolicLink(instalacion.resolve("eclipse/jre")));
		assertEquals("java", lee("eclipse/jre/bin/java.exe"));
	}

	@Test
	void fallaConUnFicheroDeOperacionesMalFormado() throws Exception {
		// The delete element is never closed, so the XML is not well formed.
		File fichero = operaciones("<delete path='eclipse'>");

		// The parse error opens one dialog, which cierraDialogos closes and records, and then
		// surfaces as an IOException.
		List<String> mensajes = Pruebas.cierraDialogos(() -> assertThrows(IOException.class, () -> ControladorOperaciones.ejecutaOperaciones(fichero, instalacion.toString())));

		assertEquals(1, mensajes.size());
	}
}
