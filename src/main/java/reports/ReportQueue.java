package reports;

public class ReportQueue {}
