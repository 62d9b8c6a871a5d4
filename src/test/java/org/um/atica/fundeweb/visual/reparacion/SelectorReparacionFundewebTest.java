/*
 * Drives the module checkboxes of the repair selector on a sample 64-bit install and checks the
 * rules linking them. Siguiente starts disabled and turns on once Servidores is ticked. Servidores
 * forces Dominios on and locks both Dominios and Filtrar, and a ticked Eclipse locks Filtrar. A
 * folder with no installation keeps Siguiente off even with a module ticked.
 */
package org.um.atica.fundeweb.visual.reparacion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.um.atica.fundeweb.Pruebas;

class SelectorReparacionFundewebTest {

	@TempDir
	Path raiz;

	@Test
	void aplicaLasReglasDeLosModulos() throws Exception {
		JFrame selector = new SelectorReparacionFundeweb(Pruebas.instalacion(raiz, "2.0.7", "64")).getFrame();
		JButton siguiente = Pruebas.boton(selector, JButton.class, "Siguiente");
		assertFalse(siguiente.isEnabled());

		Pruebas.boton(selector, JCheckBox.class, "Servidores").doClick();

		JCheckBox dominios = Pruebas.boton(selector, JCheckBox.class, "Dominios");
		assertTrue(dominios.isSelected());
		assertFalse(dominios.isEnabled());
		assertFalse(Pruebas.boton(selector, JCheckBox.class, "Filtrar").isEnabled());
		assertTrue(siguiente.isEnabled());

		// Servidores is unticked first because while it is ticked Dominios and Filtrar are
		// disabled and can't be clicked.
		Pruebas.boton(selector, JCheckBox.class, "Servidores").doClick();
		dominios.doClick();
		JCheckBox filtrar = Pruebas.boton(selector, JCheckBox.class, "Filtrar");
		filtrar.doClick();
		JCheckBox eclipse = Pruebas.boton(selector, JCheckBox.class, "Eclipse");
		eclipse.doClick();
		assertFalse(filtrar.isEnabled());
		eclipse.doClick();
		assertTrue(filtrar.isEnabled(), "se puede desmarcar Filtrar cuando no queda otro m\u00f3dulo");

		// FundeWeb/1.0 is never created under raiz, so this selector gets a path with no
		// installation at all.
		JFrame sinInstalacion = new SelectorReparacionFundeweb(raiz.resolve("FundeWeb/1.0").toString()).getFrame();
		Pruebas.boton(sinInstalacion, JCheckBox.class, "Eclipse").doClick();
		assertFalse(Pruebas.boton(sinInstalacion, JButton.class, "Siguiente").isEnabled());
	}
}
