/*
 * Owns the single set of Swing progress components: one JProgressBar and one JLabel for each
 * BarraProgreso value, plus a read-only detail text area that screens fetch through the getters.
 * Every update method queues its change with SwingUtilities.invokeLater. Controllers running off
 * the event thread can therefore call them, and the changes are applied in call order.
 */
package org.um.atica.fundeweb.visual.comun;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Barras de progreso, sus etiquetas y el panel de detalle que colocan las pantallas de progreso. Los cambios llegan
 * a Swing por su hilo de eventos.
 */
public class ControladorVisual {

	public enum BarraProgreso {
		CERO
	}

	private static ControladorVisual instance;

	private final Map<BarraProgreso, JProgressBar> barras = new EnumMap<BarraProgreso, JProgressBar>(BarraProgreso.class);

	private final Map<BarraProgreso, JLabel> etiquetas = new EnumMap<BarraProgreso, JLabel>(BarraProgreso.class);

	private final JTextArea panelDetalle = new JTextArea();

	private ControladorVisual() {
		// Every enum constant gets its bar and label up front, so the get(barra) lookups below
		// always find one.
		for (BarraProgreso barra : BarraProgreso.values()) {
			barras.put(barra, new JProgressBar());
			etiquetas.put(barra, new JLabel());
		}
		// Only the program writes to the panel, through addTextoPanelDetalle.
		panelDetalle.setEditable(false);
	}

	public static synchronized ControladorVisual getInstance() {
		if (instance == null) {
			instance = new ControladorVisual();
		}
		return instance;
	}

	public JProgressBar getBarraProgreso(BarraProgreso barra) {
		return barras.get(barra);
	}

	public JLabel getEtiquetaBarra(BarraProgreso barra) {
		return etiquetas.get(barra);
	}

	public JTextArea getPanelDetalle() {
		return panelDetalle;
	}

	public void addTextoPanelDetalle(String texto) {
		SwingUtilities.invokeLater(() -> panelDetalle.append(texto));
	}

	public void iniciaBarra(BarraProgreso barra, int valor, String texto, int minimo, int maximo) {
		SwingUtilities.invokeLater(() -> {
			barras.get(barra).setMinimum(minimo);
			barras.get(barra).setMaximum(maximo);
			barras.get(barra).setValue(valor);
			etiquetas.get(barra).setText(texto);
		});
	}

	public void incrementaBarra(BarraProgreso barra, int incremento) {
		// The current value is read inside the queued task, so increments queued back to back add
		// up. JProgressBar keeps the value within its maximum.
		SwingUtilities.invokeLater(() -> barras.get(barra).setValue(barras.get(barra).getValue() + incremento));
	}

	public void maximizaBarra(BarraProgreso barra) {
		// Fills the bar whatever number of increments actually arrived.
		SwingUtilities.invokeLater(() -> barras.get(barra).setValue(barras.get(barra).getMaximum()));
	}

	public void setEtiquetaBarra(BarraProgreso barra, String texto) {
		SwingUtilities.invokeLater(() -> etiquetas.get(barra).setText(texto));
	}
}
