/*
 * Passes a context object through RequestParams unchanged. Loading replaces it, unbinding returns
 * it without clearing, and toJson gives null, so the parameter identifier carries the text null.
 */
package ch.melvelia.melvelia_network.request;

public class POJOObjectParser<CX> implements RequestParameterContextParser<CX>{

    private CX freeObj;

    public POJOObjectParser (CX obj) {
        this.freeObj = obj;
    }

    @Override
    public void loadObject (CX obj) {
        freeObj = obj;
    }

    @Override
    public CX unbindObject () {
        return freeObj;
    }

    @Override
    public String toJson () {
        return null;
    }
}
