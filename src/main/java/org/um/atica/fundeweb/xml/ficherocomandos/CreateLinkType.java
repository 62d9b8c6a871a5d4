package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase es usada para indicar que se debe crear un enlace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createLinkType")
public class CreateLinkType {

    @XmlAttribute(name = "source-path", required = true)
    protected String sourcePath;
    @XmlAttribute(name = "target-path", required = true)
    protected String targetPath;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /**
     * Gets the value of the sourcePath property.
     * 
     * @return Ruta origen
     */
    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * Sets the value of the sourcePath property.
     * 
     * @param value
     *     Ruta origen
     */
    public void setSourcePath(String value) {
        this.sourcePath = value;
    }

    /**
     * Gets the value of the targetPath property.
     * 
     * @return Ruta destino
     */
    public String getTargetPath() {
        return targetPath;
    }

    /**
     * Sets the value of the targetPath property.
     * 
     * @param value
     *     Ruta destino
     */
    public void setTargetPath(String value) {
        this.targetPath = value;
    }

    /**
     * Gets the value of the afterRenames property.
     * 
     * @return Se debe ejecutar después de la renombración o no
     */
    public boolean isAfterRenames() {
        if (afterRenames == null) {
            return false;
        } else {
            return afterRenames;
        }
    }

    /**
     * Sets the value of the afterRenames property.
     * 
     * @param value
     *     Se debe ejecutar después de la renombración o no
     */
    public void setAfterRenames(Boolean value) {
        this.afterRenames = value;
    }
}
