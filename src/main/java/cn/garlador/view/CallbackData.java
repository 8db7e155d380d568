package cn.garlador.view;

/**
 * Result of the slide verification, as the verification page hands it over (JSON with sessionId,
 * token and sig); the three values go with the declaration request.
 */
public class CallbackData {

    private String sessionId;
    private String token;
    private String sig;

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getSig() {
        return sig;
    }
}
