package org.um.atica.fundeweb.xml.ficherocomandos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase es usada para indicar los comandos que deberian ser ejecutados.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "commandsType", propOrder = {
    "delete",
    "rename",
    "replaceOnFile",
    "createLink"
})
public class CommandsType {

    protected List<DeleteType> delete;
    protected List<RenameType> rename;
    @XmlElement(name = "replace-on-file")
    protected List<ReplaceOnFileType> replaceOnFile;
    @XmlElement(name = "create-link")
    protected List<CreateLinkType> createLink;

    /**
     * Gets the value of the delete property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the delete property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getDelete().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link DeleteType }</p>
     *
     *
     * @return Lista de eliminar
     */
    public List<DeleteType> getDelete() {
        if (delete == null) {
            delete = new ArrayList<DeleteType>();
        }
        return this.delete;
    }

    /**
     * Gets the value of the rename property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rename property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getRename().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link RenameType }</p>
     *
     *
     * @return Lista de renombrar
     */
    public List<RenameType> getRename() {
        if (rename == null) {
            rename = new ArrayList<RenameType>();
        }
        return this.rename;
    }

    /**
     * Gets the value of the replaceOnFile property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the replaceOnFile property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getReplaceOnFile().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ReplaceOnFileType }</p>
     *
     *
     * @return Lista de reemplazar en archivo
     */
    public List<ReplaceOnFileType> getReplaceOnFile() {
        if (replaceOnFile == null) {
            replaceOnFile = new ArrayList<ReplaceOnFileType>();
        }
        return this.replaceOnFile;
    }

    /**
     * Gets the value of the createLink property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the createLink property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getCreateLink().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CreateLinkType }</p>
     *
     *
     * @return Lista de creacion de link
     */
    public List<CreateLinkType> getCreateLink() {
        if (createLink == null) {
            createLink = new ArrayList<CreateLinkType>();
        }
        return this.createLink;
    }
}
