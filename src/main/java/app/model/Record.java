/*
 * Serializable base type for records that declares no state of its own.
 */
package app.model;

import java.io.Serializable;

public abstract class Record implements Serializable {
}
