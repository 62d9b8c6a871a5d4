/*
 * Clicks the main window's local-install button and checks three effects: the shared installation
 * controller records a local install, the main frame is disposed, and some visible frame now holds
 * an "Actualizar variables" checkbox.
 */
package org.um.atica.fundeweb.visual;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.Pruebas;

class MainFrameFundeWebTest {

	@Test
	void abreElSelectorDeLaInstalacionLocal() {
		MainFrameFundeWeb principal = new MainFrameFundeWeb();

		Pruebas.boton(principal.getFrame(), JButton.class, "Instalar FundeWeb desde").doClick();

		assertTrue(ControladorInstalacion.getInstance().isInstalacionLocal());
		// isDisplayable becomes false once the frame's native resources are released, as dispose
		// does, while merely hiding the frame would leave it true.
		assertFalse(principal.getFrame().isDisplayable());
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isVisible() && Pruebas.boton(f, JCheckBox.class, "Actualizar variables") != null));
	}
}
