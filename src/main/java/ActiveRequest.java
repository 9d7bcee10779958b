/**
 * The network file request whose response is being received; null between files. Set by the
 * network file service pump (Config2) when a response header names a request, cleared when its
 * last block arrives, and read by the archives' progress getters.
 */
public class ActiveRequest {
   /**
    * Static: one response is received at a time, and archives read it without a service reference.
    */
   static ConfigNode active;
}
