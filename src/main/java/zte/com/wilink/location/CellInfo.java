/*
 * Plain mutable holder for a plan id with start and end text, flags and a note.
 */
package zte.com.wilink.location;

public class CellInfo {
    public int       planId;
    public String    startText;
    public String    endText;
    public int       flags;
    public String      note;
}
