/*
 * Entry window of the installer, with four option buttons. Each button closes this window and
 * opens the next screen. Both install buttons open the same type selector and differ only in the
 * instalacionLocal flag they set on ControladorInstalacion.
 */
package org.um.atica.fundeweb.visual;

import javax.swing.JButton;

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.visual.actualizacion.SelectorActualizacionFundeweb;
import org.um.atica.fundeweb.visual.comun.VentanaFundeweb;
import org.um.atica.fundeweb.visual.instalacion.SelectorTipoInstalacionFundeweb;
import org.um.atica.fundeweb.visual.reparacion.SelectorReparacionFundeweb;

/**
 * Ventana principal: instalaci&oacute;n, instalaci&oacute;n local, actualizaci&oacute;n o reparaci&oacute;n.
 */
public class MainFrameFundeWeb extends VentanaFundeweb {

	public MainFrameFundeWeb() {
		super("Indique qu\u00e9 operaci\u00f3n desea realizar", "Siguiente");
		// The inherited back and action buttons are hidden, because the option buttons do all the
		// navigation.
		volverBtn.setVisible(false);
		accionBtn.setVisible(false);
		// Buttons sit 60 pixels apart vertically: y 40, 100, 160 and 220.
		agregaOpcion("Instalar FundeWeb", 40, () -> {
			ControladorInstalacion.getInstance().setInstalacionLocal(false);
			SelectorTipoInstalacionFundeweb.ver();
		});
		agregaOpcion("Instalar FundeWeb desde un directorio local", 100, () -> {
			ControladorInstalacion.getInstance().setInstalacionLocal(true);
			SelectorTipoInstalacionFundeweb.ver();
		});
		agregaOpcion("Actualizar FundeWeb", 160, () -> SelectorActualizacionFundeweb.ver(null));
		agregaOpcion("Reparar FundeWeb", 220, () -> SelectorReparacionFundeweb.ver(null, null));
	}

	private void agregaOpcion(String texto, int y, Runnable opcion) {
		JButton boton = new JButton(texto);
		boton.setBounds(80, y, 340, 35);
		// The window is disposed before the option runs, so only the next screen stays open.
		boton.addActionListener(e -> {
			frame.dispose();
			opcion.run();
		});
		contenidoPanel.add(boton);
	}

	public static void ver() {
		new MainFrameFundeWeb().getFrame().setVisible(true);
	}

	public static void main(String[] args) {
		ver();
	}
}
