/*
 * Renders an entry as plain text or as an HTML table, turning its numeric entry type into a label.
 * The constructor reads integer-keyed properties from a classpath resource into the constants
 * array, indexed by key, so it must succeed before anything is printed. Both print methods write
 * the same fields in the same order and share the printArray helper. A failed method lookup is
 * shown inline, while any other failure ends the output with the exception text.
 */
package uk.ac.ebi.interpro.implementation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Category;

import uk.ac.ebi.interpro.IproEntry;

/**
 * A utility class for generating plain text representations of an
 * <code>IproEntry</code> instance. To print entries to standard output, for
 * example, something like the following will be sufficient :
 * <pre>
 * IproEntry myEntry;
 * DefaultIproEntryPrinter myPrinter = new DefaultIproEntryPrinter();
 * System.out.println(myPrinter.printEntry(myEntry));
 * </pre>
 */

public class DefaultIproEntryPrinter
{
	Category log = Category.getInstance("uk.ac.ebi.interpro.implementation.DefaultIproEntryPrinter");

	/**
	 * Indexed by entry type; a slot with no matching property stays null and prints as "null".
	 */
	String[] constants;

	public DefaultIproEntryPrinter()
	{
		log.debug("Loading constant definitions.");

		ClassLoader loader = this.getClass().getClassLoader();
		// The resource is found through this class's loader; if it is absent, construction fails
		// with a RuntimeException.
		URL location = loader.getResource("uk/ac/ebi/interpro/iproentry.properties");
		if (location == null)
		{
			log.error("Unable to locate properties");
			throw new RuntimeException("Properties load failed, aborting.");
		}

		Properties props = new Properties();
		try
		{
			InputStream in = location.openStream();
			// The finally closes the stream even when load throws.
			try { props.load(in); }
			finally { in.close(); }
		}
		catch (IOException ioe)
		{
			log.error("Unable to read from properties file");
			throw new RuntimeException("Properties read failed, aborting.");
		}

		Enumeration property_names = props.propertyNames();
		String prop_name;
		String prop_value;

		// Find the greatest value constant that we know about
		int highest_index=0;
		int i;
		// The first pass only finds the largest integer key so the array can be sized, e.g. keys
		// 0, 1 and 3 give length 4 with slot 2 left null; non-integer keys are logged and skipped.
		while (property_names.hasMoreElements())
		{
			prop_name = (String) property_names.nextElement();
			try
			{
				i = Integer.parseInt(prop_name);
				if (i > highest_index) highest_index=i;
			}
			catch (NumberFormatException nfe)
			{ log.warn("Unable to parse integer, could be a problem in the properties file.",nfe); }
		}

		// highest_index starts at 0, so the array always has at least one slot, even with no
		// usable keys.
		constants = new String[highest_index+1];
		log.debug("Located and loaded definitions of "+props.size()+" constants, max index "+highest_index);

		// Set them all up.
		property_names = props.propertyNames();

		// The second pass stores each value at its integer key; non-integer keys are ignored
		// silently here, since they were already logged in the first pass.
		while (property_names.hasMoreElements())
		{
			prop_name = (String) property_names.nextElement();
			prop_value = props.getProperty(prop_name);
			try
			{
				int index = Integer.parseInt(prop_name);
				constants[index] = prop_value;
			}
			catch (NumberFormatException nfe) {}
		}

		log.debug("Finished initialisation");
	}

	/**
	 * Writes one labelled line per field. If the entry type has no slot in constants, the
	 * ArrayIndexOutOfBoundsException reaches the outer handler, which appends "failed: " and the
	 * exception after the lines already written.
	 */
	public String printEntry(IproEntry i)
	{
		StringBuffer sb = new StringBuffer();

		try
		{
			sb.append("Output for entry : "+i.getAccession()+"\n");
			sb.append("            type : "+constants[i.getEntryType()]+"\n");
			sb.append("            name : "+i.getName()+"\n");
			sb.append("      short name : "+i.getShortName()+"\n");
			// The method lookup has its own handler, so a factory or load failure only marks this
			// line and printing continues.
			try
			{ sb.append("         methods : "+printArray(i.getMethods())+"\n"); }
			catch (Exception e)
			{ sb.append("         methods : [FAILED!: "+e+"]\n"); }
			// getAbstract may lazily load and throw; that goes to the outer handler, so the
			// secondary accessions line is then left out.
			sb.append("        abstract :\n"+i.getAbstract().toString()+"\n");
			sb.append(" sec. accessions : "+printArray(i.getSecondaryAccessions())+"\n");
		}
		catch (Exception e)
		{
			sb.append("failed: "+e);
		}

		return sb.toString();
	}

	/**
	 * Same fields and the same failure handling as printEntry, laid out as rows of a table.
	 */
	public String printEntryAsHTML(IproEntry i)
	{
		StringBuffer sb = new StringBuffer();

		try
		{
			sb.append("<table border=\"0\" bgcolor=\"#ddddff\" cellspacing=\"2\">");

			sb.append("<tr><td valign=\"top\" class=\"tag\">Accession</td><td valign=\"top\" class=\"value\">"+i.getAccession()+"</td></tr>");
			sb.append("<tr><td valign=\"top\" class=\"tag\">Type</td><td valign=\"top\" class=\"value\">"+constants[i.getEntryType()]+"</td></tr>");
			sb.append("<tr><td valign=\"top\" class=\"tag\">Name</td><td valign=\"top\" class=\"value\">"+i.getName()+"</td></tr>");
			sb.append("<tr><td valign=\"top\" class=\"tag\">Short Name</td><td valign=\"top\" class=\"value\">"+i.getShortName()+"</td></tr>");

			try
			{ sb.append("<tr><td valign=\"top\" class=\"tag\">Methods</td><td valign=\"top\" class=\"value\">"+printArray(i.getMethods())+"</td></tr>"); }
			catch (Exception e)
			{ sb.append("<tr><td valign=\"top\" class=\"tag\">Methods</td><td valign=\"top\" class=\"value\">[FAILED e:"+e+"]</td></tr>"); }
			// String concatenation calls the abstract's toString here.
			sb.append("<tr><td valign=\"top\" class=\"tag\">Abstract</td><td valign=\"top\" class=\"value\">"+i.getAbstract()+"</td></tr>");
			sb.append("<tr><td valign=\"top\" class=\"tag\">Sec. ACs</td><td valign=\"top\" class=\"value\">"+printArray(i.getSecondaryAccessions())+"</td></tr>");

			sb.append("</table>");

		}
		catch (Exception e)
		{
			sb.append("Failed: "+e);
		}

		return sb.toString();
	}

	/**
	 * Joins each element's toString with ", " inside braces, e.g. {a, b}; an empty array gives {}.
	 * The first flag suppresses the separator before the first element.
	 */
	String printArray(Object[] stringlist)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		boolean first = true;

		for (int i =0 ; i< stringlist.length; i++)
		{
			if (!first) sb.append(", ");
			sb.append(stringlist[i].toString());
			first = false;
		}

		sb.append("}");
		return sb.toString();
	}
}
