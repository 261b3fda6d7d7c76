package reportmodel;

public class CrashReport {}
