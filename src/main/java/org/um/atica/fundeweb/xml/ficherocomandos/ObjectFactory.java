package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factoría de los elementos de un fichero de comandos
 */
@XmlRegistry
public class ObjectFactory {
    
    private final static QName _Commands_QNAME = new QName("", "commands");
    
    /**
     * Genera un nuevo CommandsType
     * @return Comandos
     */
    public CommandsType createCommandsType() {
        return new CommandsType();
    }

    /**
     * Create an instance of {@link RenameType }
     * @return Renombrar
     */
    public RenameType createRenameType() {
        return new RenameType();
    }

    /**
     * Create an instance of {@link CreateLinkType }
     * @return Crear enlace
     */
    public CreateLinkType createCreateLinkType() {
        return new CreateLinkType();
    }
    
    /**
     * Create an instance of {@link ReplaceOnFileType }
     * @return Reemplazar en archivo
     */
    public ReplaceOnFileType createReplaceOnFileType() {
        return new ReplaceOnFileType();
    }

    /**
     * Create an instance of {@link DeleteType }
     * @return Eliminar
     */
    public DeleteType createDeleteType() {
        return new DeleteType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CommandsType }{@code >}}
     * @param value Comandos
     * @return Elemento de Java XML Binding
     */
    @XmlElementDecl(namespace = "", name = "commands")
    public JAXBElement<CommandsType> createCommands(CommandsType value) {
        return new JAXBElement<CommandsType>(_Commands_QNAME, CommandsType.class, null, value);
    }

}
