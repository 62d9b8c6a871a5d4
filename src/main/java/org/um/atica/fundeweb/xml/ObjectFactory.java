package org.um.atica.fundeweb.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factor&iacute;a de los elementos del descriptor de instalaci&oacute;n
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Fundeweb_QNAME = new QName("", "fundeweb");

    /**
     * Genera un nuevo Fundeweb
     * @return Descriptor
     */
    public Fundeweb createFundeweb() {
        return new Fundeweb();
    }

    /**
     * @param value Descriptor
     * @return Elemento de Java XML Binding
     */
    @XmlElementDecl(namespace = "", name = "fundeweb")
    public JAXBElement<Fundeweb> createFundeweb(Fundeweb value) {
        return new JAXBElement<Fundeweb>(_Fundeweb_QNAME, Fundeweb.class, null, value);
    }
}
