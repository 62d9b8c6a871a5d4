/*
 * Carries one progress update: the target bar as the event source, the kind of change, and its
 * untyped arguments, which BarraProgresoListener reads back.
 */
package org.um.atica.fundeweb.listener;

import java.util.EventObject;

import org.um.atica.fundeweb.visual.comun.ControladorVisual.BarraProgreso;

/**
 * Evento sobre una barra de progreso: su tipo y los valores que lo acompa&ntilde;an.
 */
public class BarraProgresoEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public enum BarraProgresoEventType {
		INIT, INCREMENT, VIEW_MAXIMUN, SET_LABEL
	}

	private final BarraProgresoEventType tipo;

	/**
	 * Arguments in the order their type expects. Nothing is checked here, so a wrong count or type
	 * fails later when the listener casts.
	 */
	private final Object[] valores;

	public BarraProgresoEvent(BarraProgreso barra, BarraProgresoEventType tipo, Object... valores) {
		super(barra);
		this.tipo = tipo;
		this.valores = valores;
	}

	public BarraProgreso getBarra() {
		return (BarraProgreso) getSource();
	}

	public BarraProgresoEventType getTipo() {
		return tipo;
	}

	public Object[] getValores() {
		return valores;
	}
}
