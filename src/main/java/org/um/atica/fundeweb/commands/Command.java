package org.um.atica.fundeweb.commands;

/**
 * Comando de la plataforma, que hace su trabajo al ejecutarse.
 */
public interface Command {

	boolean execute();
}
