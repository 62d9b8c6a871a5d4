package org.um.atica.fundeweb.xml.ficherocomandos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase es usada para modificar el texto dentro de un archivo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replaceOnFileType", propOrder = {
    "ignoreIfContainsText",
    "search",
    "replace"
})
public class ReplaceOnFileType {

    @XmlElement(name = "ignore-if-contains-text")
    protected List<String> ignoreIfContainsText;
    @XmlElement(required = true)
    protected String search;
    @XmlElement(required = true)
    protected String replace;
    @XmlAttribute(name = "file", required = true)
    protected String file;
    @XmlAttribute(name = "ignore-if-contains")
    protected String ignoreIfContains;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /**
     * Gets the value of the ignoreIfContainsText property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ignoreIfContainsText property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getIgnoreIfContainsText().add(newItem);
     * </pre>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     * @return Ignorar si contiene el texto
     */
    public List<String> getIgnoreIfContainsText() {
        if (ignoreIfContainsText == null) {
            ignoreIfContainsText = new ArrayList<String>();
        }
        return this.ignoreIfContainsText;
    }

    /**
     * Gets the value of the search property.
     *
     * @return Búsqueda
     */
    public String getSearch() {
        return search;
    }

    /**
     * Sets the value of the search property.
     *
     * @param value
     *     Búsqueda
     */
    public void setSearch(String value) {
        this.search = value;
    }

    /**
     * Gets the value of the replace property.
     *
     * @return Reemplazo
     */
    public String getReplace() {
        return replace;
    }

    /**
     * Sets the value of the replace property.
     *
     * @param value
     *     Reemplazo
     */
    public void setReplace(String value) {
        this.replace = value;
    }

    /**
     * Gets the value of the file property.
     *
     * @return Archivo
     */
    public String getFile() {
        return file;
    }

    /**
     * Sets the value of the file property.
     *
     * @param value
     *     Archivo
     */
    public void setFile(String value) {
        this.file = value;
    }

    /**
     * Gets the value of the ignoreIfContains property.
     *
     * @return Ignorar si contiene
     */
    public String getIgnoreIfContains() {
        return ignoreIfContains;
    }

    /**
     * Sets the value of the ignoreIfContains property.
     *
     * @param value
     *     Ignorar si contiene
     */
    public void setIgnoreIfContains(String value) {
        this.ignoreIfContains = value;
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
