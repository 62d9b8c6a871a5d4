/*
 * Update progress screen. It shows the current version and the installation path held by
 * ControladorActualizacion. The back button returns to the selector, and the action button passes
 * a label and iniciaActualizacion to ejecuta.
 */
package org.um.atica.fundeweb.visual.actualizacion;

import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.visual.comun.VentanaFundeweb;

/**
 * Pantalla de progreso de la actualizaci&oacute;n.
 */
public class InicioActualizacionFundeweb extends VentanaFundeweb {

	public InicioActualizacionFundeweb(String entorno) {
		super("Pulse Actualizar para actualizar a la \u00faltima versi\u00f3n", "Actualizar");
		ControladorActualizacion controlador = ControladorActualizacion.getInstance();
		agregaTexto("Versi\u00f3n actual: " + entorno, 23);
		agregaTexto("Instalaci\u00f3n: " + controlador.getPathActualizacion(), 43);
		agregaProgreso();
		volverBtn.addActionListener(e -> {
			frame.dispose();
			// Passing the path back lets the selector reopen on the same installation.
			SelectorActualizacionFundeweb.ver(controlador.getPathActualizacion());
		});
		accionBtn.addActionListener(e -> ejecuta("La actualizaci\u00f3n", controlador::iniciaActualizacion));
	}

	public static void ver(String entorno) {
		new InicioActualizacionFundeweb(entorno).getFrame().setVisible(true);
	}
}
