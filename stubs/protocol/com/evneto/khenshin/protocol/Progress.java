/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): how far the form flow has come.
 */
package com.evneto.khenshin.protocol;

public class Progress {
    private Long current;
    private Long total;
    public Long getCurrent() { return current; }
    public void setCurrent(Long current) { this.current = current; }
    public Long getTotal() { return total; }
    public void setTotal(Long total) { this.total = total; }
}
