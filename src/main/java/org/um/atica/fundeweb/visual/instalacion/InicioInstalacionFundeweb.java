/*
 * Installation progress screen. It shows the OS, architecture, source (a local folder or the
 * FundeWeb server) and destination taken from the ControladorInstalacion singleton, and runs
 * iniciaInstalacion through ejecuta when Instalar is pressed. Volver closes it and reopens the
 * installation type selector.
 */
package org.um.atica.fundeweb.visual.instalacion;

import java.io.File;

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.visual.comun.VentanaFundeweb;

/**
 * Pantalla de progreso de la instalaci&oacute;n.
 */
public class InicioInstalacionFundeweb extends VentanaFundeweb {

	public InicioInstalacionFundeweb() {
		super("Pulse Instalar para comenzar la instalaci\u00f3n", "Instalar");
		ControladorInstalacion controlador = ControladorInstalacion.getInstance();
		// These values are read once, when the screen is built, so later changes to the controller
		// don't show here.
		agregaTexto("Instalaci\u00f3n de FundeWeb " + Constantes.VERSION_PADRE + " (" + controlador.getSO() + "-" + controlador.getArquitectura() + ")", 23);
		agregaTexto("Origen: " + (controlador.isInstalacionLocal() ? controlador.getPathOrigenLocalFundeWeb() : "servidor de FundeWeb"), 43);
		agregaTexto("Destino: " + controlador.getPathFundeWeb() + File.separator + Constantes.DIRECTORIO_FUNDEWEB, 63);
		agregaProgreso();
		volverBtn.addActionListener(e -> {
			frame.dispose();
			SelectorTipoInstalacionFundeweb.ver();
		});
		// The method reference runs on the worker thread, and its boolean decides which dialog
		// ejecuta shows.
		accionBtn.addActionListener(e -> ejecuta("La instalaci\u00f3n", controlador::iniciaInstalacion));
	}

	public static void ver() {
		new InicioInstalacionFundeweb().getFrame().setVisible(true);
	}
}
