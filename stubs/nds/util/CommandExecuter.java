// Stand-in for the portal's CommandExecuter (the host program is not in this project).
package nds.util;

import java.io.File;

public class CommandExecuter {

	private String outputFile;

	public CommandExecuter(String outputFile) {
		this.outputFile = outputFile;
	}

	/**
	 * Runs the command through sh -c, its output and errors into the output file
	 * @return the exit code
	 */
	public int run(String command) throws Exception {
		ProcessBuilder pb = new ProcessBuilder("sh", "-c", command);
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(outputFile));
		return pb.start().waitFor();
	}
}
