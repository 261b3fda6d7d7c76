package migration;

public class MigrationTask {}
