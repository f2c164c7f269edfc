package kr.co.solledor.sasapi.script;

/** A script received from the script server, with its version. */
public class ScriptEntry {
	private final String content;
	private final String version;

	public ScriptEntry(String content, String version) {
		this.content = content;
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public String getVersion() {
		return version;
	}
}
