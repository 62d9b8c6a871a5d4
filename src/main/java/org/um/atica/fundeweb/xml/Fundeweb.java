package org.um.atica.fundeweb.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Descriptor de una instalaci&oacute;n de FundeWeb (fundeweb.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fundeweb", propOrder = {
    "version",
    "versionPadre",
    "so",
    "arquitectura"
})
public class Fundeweb {

    protected String version;
    @XmlElement(name = "version-padre")
    protected String versionPadre;
    protected String so;
    protected String arquitectura;

    /**
     * @return Versi&oacute;n instalada
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return Versi&oacute;n padre, carpeta de la instalaci&oacute;n bajo FundeWeb
     */
    public String getVersionPadre() {
        return versionPadre;
    }

    /**
     * @return Sistema operativo para el que se construy&oacute; la instalaci&oacute;n
     */
    public String getSo() {
        return so;
    }

    /**
     * @return Arquitectura para la que se construy&oacute; la instalaci&oacute;n
     */
    public String getArquitectura() {
        return arquitectura;
    }
}
