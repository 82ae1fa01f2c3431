/*
 * Hands a request's context object to RequestParams, along with a JSON form that feeds the
 * parameter identifier.
 */
package ch.melvelia.melvelia_network.request;

public interface RequestParameterContextParser<CX> {

    public void loadObject (CX obj);
    public CX unbindObject ();

    public String toJson ();

}
