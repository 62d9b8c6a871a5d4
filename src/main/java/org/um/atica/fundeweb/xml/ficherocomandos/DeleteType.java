package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase es usada para indicar que se debe eliminar un archivo
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteType")
public class DeleteType {

    @XmlAttribute(name = "path", required = true)
    protected String path;
    @XmlAttribute(name = "recreate")
    protected Boolean recreate;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /**
     * Gets the value of the path property.
     *
     * @return Ruta del archivo
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     *
     * @param value
     *     Ruta del archivo
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Gets the value of the recreate property.
     *
     * @return Se debe volver a crear o no
     */
    public boolean isRecreate() {
        if (recreate == null) {
            return false;
        } else {
            return recreate;
        }
    }

    /**
     * Sets the value of the recreate property.
     *
     * @param value
     *     Se debe volver a crear o no
     */
    public void setRecreate(Boolean value) {
        this.recreate = value;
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
     *     Establece el valor
     */
    public void setAfterRenames(Boolean value) {
        this.afterRenames = value;
    }
}
