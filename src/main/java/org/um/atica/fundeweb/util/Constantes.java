package org.um.atica.fundeweb.util;

public class Constantes {

	/** Directorio bajo la ruta de FundeWeb que contiene una carpeta por versi&oacute;n padre */
	public static final String DIRECTORIO_FUNDEWEB = "FundeWeb";

	/** Versi&oacute;n padre que instala este instalador */
	public static final String VERSION_PADRE = "2.0";

	/** Descriptor de una instalaci&oacute;n */
	public static final String FICHERO_DESCRIPTOR = "fundeweb.xml";

	/** Fichero de operaciones que se ejecuta tras los m&oacute;dulos */
	public static final String FICHERO_COMANDOS = "comandos.xml";
}
