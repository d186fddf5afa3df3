package utility.support;

import java.util.Vector;

/**
 * The Vector that receiver lists are put in before they are handed to TLMail.
 */
public class MyVector6 extends Vector {
}
