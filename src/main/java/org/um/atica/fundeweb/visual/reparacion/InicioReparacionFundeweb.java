/*
 * Repair progress screen for the chosen modules. It shows the current version label, the
 * installation path from the ControladorReparacion singleton and the module list, and runs
 * iniciaReparacion with that list through ejecuta. Volver reopens the repair selector with the
 * same path and modules, so the choice is kept.
 */
package org.um.atica.fundeweb.visual.reparacion;

import java.util.List;

import org.um.atica.fundeweb.ControladorReparacion;
import org.um.atica.fundeweb.visual.comun.VentanaFundeweb;

/**
 * Pantalla de progreso de la reparaci&oacute;n de los m&oacute;dulos elegidos.
 */
public class InicioReparacionFundeweb extends VentanaFundeweb {

	public InicioReparacionFundeweb(String entorno, List<String> modulos) {
		super("Pulse Reparar para reparar los m\u00f3dulos elegidos", "Reparar");
		ControladorReparacion controlador = ControladorReparacion.getInstance();
		agregaTexto("Versi\u00f3n actual: " + entorno, 23);
		agregaTexto("Instalaci\u00f3n: " + controlador.getPathReparacion(), 43);
		// With an empty list, String.join gives an empty text after the label.
		agregaTexto("M\u00f3dulos a reparar: " + String.join(", ", modulos), 63);
		agregaProgreso();
		volverBtn.addActionListener(e -> {
			frame.dispose();
			SelectorReparacionFundeweb.ver(controlador.getPathReparacion(), modulos);
		});
		accionBtn.addActionListener(e -> ejecuta("La reparaci\u00f3n", () -> controlador.iniciaReparacion(modulos)));
	}

	public static void ver(String entorno, List<String> modulos) {
		new InicioReparacionFundeweb(entorno, modulos).getFrame().setVisible(true);
	}
}
