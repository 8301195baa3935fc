package uk.ac.ebi.toolkit;

import org.apache.log4j.Category;

/**
 * Gives a log4j Category named after the class that asks for it, so a static field can be set with
 * no class name written out.
 */
public class AutoCategory {

    /**
     * The caller is the frame below this one: for a static field, its class's initializer.
     */
    public static Category autoCategory() {
        return Category.getInstance(new Throwable().getStackTrace()[1].getClassName());
    }
}
