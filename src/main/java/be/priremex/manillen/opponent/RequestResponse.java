/*
 * Base for every message between the threads; its type tag drives dispatch and names it in
 * toString.
 */
package be.priremex.manillen.opponent;

public abstract class RequestResponse {
    public RequestResponseType requestResponseType;
    protected RequestResponse(RequestResponseType requestResponseType){
        this.requestResponseType = requestResponseType;
    }

    @Override
    public String toString() {
        return requestResponseType.name();
    }
}
