/*
 * Starts an AuthServer on port 80, with the stubs/accounts file, before each test that declares
 * this rule, and stops it afterwards.
 */
package ryan.ccw;

import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

import server.AuthServer;

/** Runs the servers' stand-in (stubs/) on this machine's port 80 around each test. */
public class StubServer extends ExternalResource {
	AuthServer server;

	@Override
	protected void before() throws Throwable {
		server = new AuthServer(80, Paths.get("stubs/accounts"));
	}

	@Override
	protected void after() {
		server.stop();
	}
}
