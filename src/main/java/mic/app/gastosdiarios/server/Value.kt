package mic.app.gastosdiarios.server

// a value read from a backup's JSON
class Value(val value: String)
