package data;

/**
 * Declares no fields or methods.
 */
public class data_2 {
}
