/*
 * Maps data class names to factories in a synchronized map, and builds a whole factory tree from
 * an XML document. configure first turns each factoryconfig element into a named Properties block,
 * then closes and deregisters the current factories, then builds each top-level factory element by
 * reflection. Nested factory elements are built recursively and attached to their parent with
 * addChild. Only top-level factories are registered, under the name of the class their getType
 * reports.
 */
package uk.ac.ebi.factory.implementation;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryAttachmentException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryConfigurationException;
import uk.ac.ebi.factory.FactoryNotFoundException;

public class DefaultFactoryBag
        implements FactoryBag {
    static Category log = Category.getInstance("uk.ac.ebi.factory.implementation.DefaultFactoryBag");

    /**
     * Keyed by data class name, so registering a second factory under the same name replaces the
     * first; one factory may sit under several names.
     */
    private Map bag = Collections.synchronizedMap(new HashMap());

    /**
     * add a factory with which to load
     */
    public void registerFactory(Factory factory, String dataclass) {
        // Calling toString on a null factory throws NullPointerException here, so no null is ever
        // stored as a value.
        log.debug("Adding factory " + factory.toString() + " for " + dataclass);
        bag.put(dataclass, factory);
    }

    /**
     * removes a specific factory object from the bag
     */
    public void deregisterFactory(Factory factory) {
        log.debug("Removing factory object " + factory.toString());
        // the bag is keyed by class name, so remove by value
        bag.values().removeAll(Collections.singleton(factory));
    }

    /**
     * class name is the name of the class that this factory object
     * is configured to query/load facts/generate objects for
     */
    public Factory getFactory(String dataclass)
            throws FactoryNotFoundException {
        // Since no value is null, a null lookup means the name was never registered; the exception
        // then carries no message.
        Factory result = (Factory) bag.get(dataclass);
        if (result != null) return result;
        log.debug("No factory object found for " + dataclass);
        throw new FactoryNotFoundException();
    }

    public Collection allFactories() {
        // This is the map's live values view, not a copy; configure copies it into a list before
        // it deregisters entries in a loop.
        return bag.values();
    }

    /**
     * Static, so it reconfigures whatever bag is passed in. The XML is parsed before any existing
     * factory is touched, so a parse failure leaves the old factories registered. A failure while
     * building leaves the old factories already closed and removed, and keeps only the new ones
     * registered so far.
     */
    public static void configure(URL config_url, FactoryBag bag)
            throws FactoryConfigurationException {
        log.debug("Configuring factory stack from " + config_url.toString());

        SAXBuilder builder = new SAXBuilder();
        Document document = null;
        Element root = null;
        try {
            document = builder.build(config_url);
            root = document.getRootElement();
        } catch (JDOMException jde) {
            log.error("JDOM threw an exception of some kind during configuration load : ", jde);
            throw new FactoryConfigurationException(jde);
        }
        // Maps block names to Properties; a later block with the same name replaces an earlier
        // one, and a block without a name attribute makes put throw NullPointerException.
        Hashtable config_block_hash = new Hashtable();
        /* Load properties */
        ListIterator config_blocks = root.getChildren("factoryconfig").listIterator();
        while (config_blocks.hasNext()) {
            Element current_config_block = (Element) (config_blocks.next());
            Properties props = new Properties();
            String prop_block_name = current_config_block.getAttributeValue("name");
            log.debug("Creating new properties object from config, name : " + prop_block_name);
            // The Properties object is stored before it is filled; the parameters below still
            // reach it through the same reference.
            config_block_hash.put(prop_block_name, props);
            ListIterator config_parameters = current_config_block.getChildren("factoryparameter").listIterator();
            while (config_parameters.hasNext()) {
                Element current_config_parameter = (Element) (config_parameters.next());
                String property_name = current_config_parameter.getAttributeValue("name");
                // The value is the element's trimmed text; a repeated parameter name keeps the
                // last value.
                String property_value = current_config_parameter.getTextTrim();
                props.setProperty(property_name, property_value);
            }
        }

        /* Remove all factories */
        List factories = new ArrayList(bag.allFactories());
        Iterator i = factories.iterator();
        while (i.hasNext()) {
            Factory factory = (Factory) (i.next());
            // Each factory is closed before it leaves the bag, so no removed factory is left open.
            factory.close();
            bag.deregisterFactory(factory);
        }

        /* Load factories */
        ListIterator top_level_factories = root.getChildren("factory").listIterator();
        while (top_level_factories.hasNext()) {
            Element current_factory = (Element) (top_level_factories.next());
            // A null parent marks a top-level factory, which is registered below rather than
            // attached to anything.
            Factory factory_object = generateFactory(current_factory, null, bag, config_block_hash);
            // getType is called only after generateFactory has attached all children, which
            // matters for factories such as SoftCache and FactoryMultiplexer whose type comes from
            // a child.
            bag.registerFactory(factory_object,
                    factory_object.getType().getName());
        }

        log.debug("Done configuration.");
        return;
    }

    /**
     * Builds one factory and its subtree depth first, in this order: construct, configure, build
     * and attach the children, then attach itself to the parent. The caller gets the new factory
     * back.
     */
    private static Factory generateFactory(Element current_factory, Factory parent, FactoryBag factorybag, Hashtable config_block_hash)
            throws FactoryConfigurationException {
        String class_name = current_factory.getAttributeValue("class");
        Class class_object = null;
        Constructor class_constructor = null;
        Object[] constructor_arguments = new Object[1];
        constructor_arguments[0] = factorybag;

        Factory generated_factory = null;
        // The FactoryBag Class is looked up once and kept in a static field. getConstructor then
        // needs a public constructor declared with exactly a FactoryBag parameter, such as
        // SoftCache(FactoryBag).
        Class[] constructor_types = new Class[]{factoryBagClass == null ? (factoryBagClass = classForName("uk.ac.ebi.factory.FactoryBag")) : factoryBagClass};

        try {
            class_object = Class.forName(class_name);
        } catch (ClassNotFoundException cnfe) {
            log.error("Couldn't find a definition for the class!", cnfe);
            throw new FactoryConfigurationException(cnfe);
        }
        try {
            class_constructor = class_object.getConstructor(constructor_types);
        } catch (NoSuchMethodException nsme) {
            log.error("Class doesn't appear to contain constructor with appropriate arguments.", nsme);
            throw new FactoryConfigurationException(nsme);
        }
        try {
            // A class whose instances are not Factory objects fails this cast with an unwrapped
            // ClassCastException.
            generated_factory = (Factory) (class_constructor.newInstance(constructor_arguments));
        } catch (InstantiationException ie) {
            log.error("Couldn't instantiate class", ie);
            throw new FactoryConfigurationException(ie);
        } catch (IllegalAccessException iae) {
            log.error("Correct constructor found, but not visible from here, check visibility.", iae);
            throw new FactoryConfigurationException(iae);
        } catch (IllegalArgumentException iarge) {
            log.error("No constructor with appropriate type for object", iarge);
            throw new FactoryConfigurationException(iarge);
        } catch (InvocationTargetException ite) {
            log.error("Invocation target invalid", ite);
            throw new FactoryConfigurationException(ite);
        }
        // config_ref is optional; without it configure is never called, so a SoftCache, for
        // example, keeps its untimed default maps.
        String property_block_name = current_factory.getAttributeValue("config_ref");
        if (property_block_name != null) {
            Properties props = (Properties) (config_block_hash.get(property_block_name));
            if (props == null) {
                log.error("Reference to properties block '" + property_block_name + "' not found, unable to configure factory.");
                throw new FactoryConfigurationException("No properties block found with name '" + property_block_name + "', unable to configure factory.");
            }
            // Configuration happens before the children are built, so a SoftCache replaces its
            // object cache before addChild hands that cache to its child.
            generated_factory.configure(props);
        }

        ListIterator factory_children = current_factory.getChildren("factory").listIterator();
        while (factory_children.hasNext()) {
            Element factory_child = (Element) (factory_children.next());
            // The return value is not needed, since the recursive call attaches the child to
            // generated_factory itself; children never enter the bag.
            generateFactory(factory_child, generated_factory, factorybag, config_block_hash);
        }

        if (parent != null) {
            try {
                parent.addChild(generated_factory);
            } catch (FactoryAttachmentException fae) {
                // Raised, for example, when a SoftCache gets a second child or a multiplexer gets
                // a worker of another type.
                log.error("Factory multiplicity violated!", fae);
                throw new FactoryConfigurationException(fae);
            }
        }
        return generated_factory;
    }

    /**
     * Closes every registered factory but leaves them registered; a factory under two names is
     * closed twice.
     */
    public void close() {
        Collection factories = allFactories();
        for (Iterator i = factories.iterator(); i.hasNext(); ) {
            ((Factory) i.next()).close();
        }
    }
 
    public void flush() {
        Collection factories = allFactories();
        for (Iterator i = factories.iterator(); i.hasNext(); ) {
            ((Factory) i.next()).flush();
        }
    }

    static Class factoryBagClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
     * used in field initialisers.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
