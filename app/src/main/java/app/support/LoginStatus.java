package app.support;

/**
 * The login state of this process (0 when logged out), set by UserSession.
 */
public class LoginStatus {
    public static class StateHolder {
        /**
         * It is volatile so a value set on one thread is seen by readers on others.
         */
        private static volatile int state;

        public static void set(int value) {
            state = value;
        }
    }
}
