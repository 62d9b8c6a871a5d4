/*
 * Forwards progress events to ControladorVisual. Callers build and dispatch an event in one call
 * through notifyBarraProgresoEvent, which takes any EventListener.
 */
package org.um.atica.fundeweb.listener;

import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ControladorVisual.BarraProgreso;

/**
 * Lleva los eventos de progreso a la barra de ControladorVisual.
 */
public class BarraProgresoListener implements EventListener {

	/**
	 * Notifica un evento: INIT (valor, texto, m&iacute;nimo, m&aacute;ximo), INCREMENT (n), VIEW_MAXIMUN, SET_LABEL (texto).
	 */
	public static void notifyBarraProgresoEvent(EventListener listener, BarraProgreso barra,
			BarraProgresoEvent.BarraProgresoEventType tipo, Object... valores) {
		// Delivered synchronously on the caller's thread; ControladorVisual then moves the change
		// to the Swing thread.
		listener.onEvent(new BarraProgresoEvent(barra, tipo, valores));
	}

	@Override
	public void onEvent(BarraProgresoEvent evento) {
		ControladorVisual visual = ControladorVisual.getInstance();
		Object[] valores = evento.getValores();
		switch (evento.getTipo()) {
		case INIT:
			// INIT needs four values: Integer value, String text, Integer minimum, Integer
			// maximum, as in (0, "Instalando módulos", 0, 5). Other types fail with
			// ClassCastException.
			visual.iniciaBarra(evento.getBarra(), (Integer) valores[0], (String) valores[1], (Integer) valores[2], (Integer) valores[3]);
			break;
		case INCREMENT:
			visual.incrementaBarra(evento.getBarra(), (Integer) valores[0]);
			break;
		case VIEW_MAXIMUN:
			visual.maximizaBarra(evento.getBarra());
			break;
		case SET_LABEL:
			visual.setEtiquetaBarra(evento.getBarra(), (String) valores[0]);
			break;
		}
	}
}
