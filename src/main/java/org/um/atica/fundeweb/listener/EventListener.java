package org.um.atica.fundeweb.listener;

/**
 * Receptor de los eventos de progreso de una operaci&oacute;n.
 */
public interface EventListener {

	void onEvent(BarraProgresoEvent evento);
}
