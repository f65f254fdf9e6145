/*
 * Generic response wrapper: a list of ResHead entries plus a body of type T, so one class serves
 * replies whose body types differ.
 */
package galnevan.zyrf.cqythealth.model;

import java.util.List;

/**返回结果的封装
 */
public class ResResult<T> {
    private List<ResHead> reshead;
    private T resbody;
    public List<ResHead> getReshead() {
        return reshead;
    }

    public void setReshead(List<ResHead> reshead) {
        this.reshead = reshead;
    }

    public T getResbody() {
        return resbody;
    }

    public void setResbody(T resbody) {
        this.resbody = resbody;
    }
}
