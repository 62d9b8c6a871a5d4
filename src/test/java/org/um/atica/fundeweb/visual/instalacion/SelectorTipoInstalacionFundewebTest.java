/*
 * Clicks Siguiente on the install-type selector with no destination path and expects exactly one
 * dialog with the missing-destination message, with no registro.txt written to the Pruebas.WINDOWS
 * folder.
 */
package org.um.atica.fundeweb.visual.instalacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.Pruebas;

class SelectorTipoInstalacionFundewebTest {

	@Test
	void avisaDeLaFaltaDeDestinoSinCrearLasVariables() throws Exception {
		// Removing any registro.txt left by earlier runs makes its absence at the end depend on
		// this click alone.
		Files.deleteIfExists(Pruebas.WINDOWS.resolve("registro.txt"));
		// The controller is a singleton shared across tests, and the main-frame test may leave it
		// set to local, so it is reset before the selector is built.
		ControladorInstalacion.getInstance().setInstalacionLocal(false);
		JFrame selector = new SelectorTipoInstalacionFundeweb().getFrame();

		List<String> mensajes = Pruebas.cierraDialogos(() -> Pruebas.boton(selector, JButton.class, "Siguiente").doClick());

		assertEquals(List.of("Debe especificar una ruta destino para la instalaci\u00f3n"), mensajes);
		assertFalse(Files.exists(Pruebas.WINDOWS.resolve("registro.txt")));
	}
}
