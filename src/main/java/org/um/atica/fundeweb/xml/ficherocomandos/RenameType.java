package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase es usada para indicar que se debe renombrar un archivo
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "renameType")
public class RenameType {

    @XmlAttribute(name = "path", required = true)
    protected String path;
    @XmlAttribute(name = "new-path", required = true)
    protected String newPath;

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
     * Gets the value of the newPath property.
     *
     * @return Nueva ruta del archivo
     */
    public String getNewPath() {
        return newPath;
    }

    /**
     * Sets the value of the newPath property.
     * 
     * @param value
     *     Nueva ruta del archivo
     */
    public void setNewPath(String value) {
        this.newPath = value;
    }
}
