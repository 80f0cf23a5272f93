{
 "SydeVan": {
  "Version": "1.0",
  "Media": {
   "Version": "20140601",
   "PublicDate": "2014-06-01",
   "LastBuildDate": "2014-06-01"
  },
  "SearchScope": {
   "Version": "1"
  },
  "Star": {
   "Version": "1"
  },
  "Faq": {
   "Version": "1"
  }
 }
}
