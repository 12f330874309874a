package com.evdelin.agent.lib;

/**
  Command-line driver that starts a Java-coded subagent for a given MIB class.
*/
public class Subagent {

  private static String dtFileName;

  private static String appName = "JSADK Command-Line Application";

  private int               errorCode = 0;
//------------------------------------------------------------------
//               METHODS
//------------------------------------------------------------------

  /**
   * This method returns 0 if no errors occurred, and a negative number
   * if an error occurred.
   * @return error code 
  */ 

  public int getErrorCode() {
    return errorCode;
  }

  /**
   * Constructor
   * @param apiArgs command line args 	
   * @param className class name of the MIB file
   * @param name name of application
  */ 

  public Subagent(String[] apiArgs, String className, String name) {

    // Defaults when -host or -port is not given: the local host and TCP port 7162.
    int            port           = SRSNMPAgent.DEFAULT_PORT;
    String         host           = SRSNMPAgent.DEFAULT_HOST;

    // Each failure leaves its own negative code: -1 null class name, -2 empty name, -3 class not
    // loadable, -4 bad port, -5 to -7 agent setup steps.
    if (className == null) {
      System.out.println("No MIB file specified.");
      errorCode = -1;
      return;
    }

    if (className.compareTo("") == 0) {
      System.out.println("No MIB file specified.");
      errorCode = -2;
      return;
    }

    try {
      // Loading the MIB class here makes a missing class fail with -3 before any connection or
      // agent object is created.
      Class.forName(className);
    } catch (ClassNotFoundException e) {
      System.out.println("Unable to find " + className + ".class");
      errorCode = -3;
      return;
    }

    String[] args = apiArgs;

    if (args != null) {
      if (args.length > 0) {
        // Each of -host and -port takes the next argument as its value. If the option is the last
        // token, the default is kept.
        for (int i = 0; i < args.length; i++) {
          if (args[i] == null) {
            continue;
          }

          if (args[i].compareTo("") == 0) {
            continue;
          }

          if (args[i].compareTo("-host") == 0) {
            i++;
            if (i < args.length) {
              host = args[i];
            }
          } else if (args[i].compareTo("-port") == 0) {
            i++;

            if (i < args.length) {
              try {
                // A port that is not an integer stops construction with -4 before the agent is
                // built.
                port = Integer.parseInt(args[i]);
              } catch (Exception e) {
                System.out.println("Invalid port number " + args[i]);
                errorCode = -4;
                return;
              }
            }
          } else if ((args[i].compareTo("-mibfile") == 0) || (args[i].compareTo("-appname") == 0)) {
            i++;      // read by parseArgs
          } else {
            System.out.println("Unrecognized argument:  " + args[i]);
            System.exit(0);
          }
        } // end for i
      } // end if (args.length > 0
    } // end if (args != null)

    SRSNMPAgent agent =
      new SRSNMPAgent(host, port, name);

    if (agent == null) {
      System.out.println("Unable to construct a new Subagent.\n");
      errorCode = -5;
      return;
    }

    if (agent.registerVariables(className) != 0) {
      System.out.println("Unable to register " + className + ".\n");
      errorCode = -6;
      return;
    }

    // Passing true starts the subagent on its own thread. A nonzero return code is reported and
    // mapped to -7.
    int ret = agent.execute(true);   // start the subagent thread

    if (ret != 0) {
      System.out.println
        ("Unable to start Subagent thread executing, rc = " + ret);
      errorCode = -7;
      return;
    }

    // On success the constructor does not return. The loop below holds this thread, and only an
    // exception from sleep, such as an interrupt, ends it.
    errorCode = 0;

    // keep this thread alive while the subagent thread runs
    try {
      while (true) {
        Thread.sleep(10000L);
      }
    } catch (Exception e) {
      return;
    }
  } // end constructor

//------------------------------------------------------------------
//  This is a convenience method to print the command line options
//------------------------------------------------------------------

  private static void usage() {
    System.out.print("\n\nusage:\n\n");
    System.out.print("Subagent");
    System.out.print(" -mibfile oidFile ");
    System.out.print(" [-host IP_host] ");
    System.out.print(" [-port TCP_port] ");
    System.out.print(" [-appname name] ");
    System.out.print("\n\n");
    System.out.print("oidFile  - specifies the name of the Java class "
          + "that contains the list\n");
    System.out.print("           of MIB objects supported by the Java-Coded "
          + "Subagent.\n");
    System.out.print("IP_host  - specifies the IP host where the EMANATE "
          + "Java Subagent Adapter runs.\n\n");
    System.out.print("TCP_port - specifies the TCP port where the EMANATE "
          + "Java Subagent Adapter\n");
    System.out.print("           listens for incoming connections from "
          + "Java-Coded Subagents.\n\n");
    System.out.print("name     - specifies the name of the Java application."
                   + "\n\n");
    System.out.print("\n\n");
  }

  /**
   * This helper method parses command line arguments.
   * @param args command line arguments 	
  */ 

  private static int parseArgs(String[] args) {

    // rc stays -1 unless a loadable -mibfile class is found. Null or empty args return 0 without
    // setting dtFileName, so the constructor then reports that no MIB file was given.
    int rc = -1;

    if (args == null) {
      return 0;
    }

    if (args.length < 1) {
      return 0;
    }

    // The last token is never tested as an option, so -mibfile and -appname always have a value at
    // i+1.
    for (int i = 0; i < (args.length - 1); i++) {
      if (args[i] == null) {
        continue;
      }

      if (args[i].compareTo("") == 0) {
        continue;
      }

      if (args[i].compareTo("-mibfile") == 0) {
        i++;

        try {
          Class.forName(args[i]);
          dtFileName = args[i];
          rc = 0;
        } catch (ClassNotFoundException e) {
          System.out.println("Unable to find MIB file " + args[i]);
          return -1;
        }
      } else if (args[i].compareTo("-appname") == 0) {
        i++;
        appName = args[i]; // (provides name for this Java application)
      }
    }

    return rc;
  }

//-------------------------------------------------------------------
//               Main method
//-------------------------------------------------------------------

  /**
   * This method is a main driver, if you wish to run from the command line.
   * @param args command line arguments 	
  */ 

  public static void main(String[] args) {

    if (parseArgs(args) != 0) {
      usage();
      System.exit(0);
    }

    // dtFileName and appName were set by parseArgs. The full argument array is passed again so the
    // constructor can read -host and -port.
    new Subagent(args,dtFileName,appName);
    System.exit(0);
  }
}
